import com.vallevel.mnp.MnpService;
import com.vallevel.mnp.MnpServiceFactory;
import com.vallevel.mnp.model.CustomerCircle;

/**
 * Example: prints, for each msisdn given on the command line, the customer and circle that the
 * MNP service gives it.
 */
public class MnpLookup
{
	public static void main(String[] args) throws Exception
	{
		MnpService mnpService = MnpServiceFactory.getInstance().getMnpService();
		for (int i = 0; i < args.length; i++)
		{
			CustomerCircle cc = mnpService.getCustomerCircle(args[i]);
			if (cc == null)
				System.out.println(args[i] + ": nothing found");
			else
				System.out.println(args[i] + ": customer " + cc.getCustomer().getCustomerName()
						+ ", circle " + cc.getCircle().getCircleName()
						+ ", original customer " + cc.isOriginalCustomer()
						+ ", LRN " + cc.getLRN());
		}
		// the prefix refresh thread that the service started is not a daemon
		System.exit(0);
	}
}

package voldemort.client;

/**
 * Stand-in for the Voldemort client's store client factory, written from its callers in this
 * project.
 */
public interface StoreClientFactory {

	public <K, V> StoreClient<K, V> getStoreClient(String storeName);

	public void close();
}

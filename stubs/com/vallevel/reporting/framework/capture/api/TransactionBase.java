package com.vallevel.reporting.framework.capture.api;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the reporting framework's transaction log, written from its callers in this
 * project. Each row that a subclass builds with append and nextField is written as one line of
 * the CSV file getProduct().csv in the configured log folder; a new file starts with
 * getFieldHeadings().
 */
public abstract class TransactionBase {

	private File logFile;

	public abstract String getProduct();

	protected abstract String getFieldHeadings();

	protected void initialize(Configuration config) throws IOException {
		File folder = new File(config.getLogPath());
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Log folder " + folder + " can't be created");
		}
		logFile = new File(folder, getProduct() + ".csv");
	}

	protected void append(StringBuffer buff, Date timestamp) {
		buff.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp));
	}

	/**
	 * A quoted value is put in double quotes, with its own double quotes doubled, so that it may
	 * hold commas.
	 */
	protected void append(StringBuffer buff, String value, boolean quoted) {
		if (quoted) {
			buff.append('"').append(value.replace("\"", "\"\"")).append('"');
		} else {
			buff.append(value);
		}
	}

	protected void nextField(StringBuffer buff) {
		buff.append(',');
	}

	protected void write(StringBuffer buff) throws ReportingException {
		synchronized (TransactionBase.class) {
			boolean isNew = !logFile.exists();
			try {
				Writer writer = new FileWriter(logFile, true);
				try {
					if (isNew) {
						writer.write(getFieldHeadings() + System.getProperty("line.separator"));
					}
					writer.write(buff + System.getProperty("line.separator"));
				} finally {
					writer.close();
				}
			} catch (IOException e) {
				throw new ReportingException("Row can't be written to " + logFile, e);
			}
		}
	}
}

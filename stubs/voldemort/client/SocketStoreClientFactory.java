package voldemort.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import voldemort.versioning.Versioned;

/**
 * Stand-in for the Voldemort socket client factory; no Voldemort server is run. A store is a
 * key=value file named after the store, in the folder that the first bootstrap URL names on this
 * machine. getStoreClient reads it and throws when it can't, as a client does when no server
 * answers.
 */
public class SocketStoreClientFactory implements StoreClientFactory {

	private final ClientConfig config;

	public SocketStoreClientFactory(ClientConfig config) {
		this.config = config;
	}

	public <K, V> StoreClient<K, V> getStoreClient(String storeName) {
		File storeFile = new File(config.getBootstrapUrls()[0], storeName);
		final Properties store = new Properties();
		try {
			InputStream in = new FileInputStream(storeFile);
			try {
				store.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Store " + storeName + " can't be read from " + storeFile, e);
		}
		return new StoreClient<K, V>() {
			public Versioned<V> get(K key) {
				V value = (V) store.get(key);
				return (value == null) ? null : new Versioned<V>(value);
			}
		};
	}

	public void close() {
	}
}

package voldemort.client;

import voldemort.versioning.Versioned;

/**
 * Stand-in for the Voldemort client's store client, written from its callers in this project.
 */
public interface StoreClient<K, V> {

	/**
	 * Returns the key's value, or null when the store has no such key.
	 */
	public Versioned<V> get(K key);
}

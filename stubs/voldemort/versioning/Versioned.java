package voldemort.versioning;

/**
 * Stand-in for Voldemort's versioned value, written from its callers in this project: it holds the
 * value only.
 */
public class Versioned<T> {

	private final T value;

	public Versioned(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}

/*
 * Immutable options object made through its nested Builder: callers chain setters on a Builder,
 * then build() copies the strict and enabled flags into final fields that the getters read back.
 */
package app.ads.bridge;

public final class SdkOptions {
	public final boolean strict;
	public final boolean enabled;

	private SdkOptions(Builder builder) {
		strict = builder.strict;
		boolean enabled = builder.enabled;
		boolean cacheEnabled = builder.cacheEnabled;
		boolean logEnabled = builder.logEnabled;
		boolean retryEnabled = builder.retryEnabled;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isStrict() {
		return strict;
	}

	/**
	 * Builder flags start with strict false and all others true, and each setter returns the same
	 * Builder so calls can be chained before build().
	 */
	public final static class Builder {
		private boolean strict = false;
		private boolean enabled = true;
		private boolean cacheEnabled = true;
		private boolean logEnabled = true;
		private boolean retryEnabled = true;
		private boolean asyncEnabled = true;

		public Builder setStrict(boolean strict) {
			this.strict = strict;
			return this;
		}

		public Builder disable() {
			this.enabled = false;
			return this;
		}

		public Builder disableAsync() {
			this.asyncEnabled = false;
			return this;
		}

		public SdkOptions build() {
			return new SdkOptions(this);
		}
	}
}

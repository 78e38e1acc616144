package app.di;

/**
 * Builds {@link AppComponent} instances; an {@link AppModule} must be set before {@link #build()}.
 */
public final class ComponentBuilder {
	AppModule appModule;

	private ComponentBuilder() {}

	ComponentBuilder(byte b) {
		this();
	}

	/**
	 * Fails if no module was set. Each call builds a new component, and its providers are not
	 * shared with earlier components.
	 */
	public final AppComponent build() {
		if (appModule == null) {
			throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
		}
		return new ComponentImpl(this, (byte) 0);
	}

	public final ComponentBuilder appModule(AppModule module) {
		this.appModule = dagger.internal.Preconditions.checkNotNull(module);
		return this;
	}
}

package com.zalvador.inzziikds.presentation.startup;

/**
 * Injects members into a {@link com.zalvador.inzziikds.presentation.startup.StartupActivity}.
 */
public interface StartupActivity_GeneratedInjector {
  /**
   * The component implementing this fills StartupActivity's injected fields; those fields are
   * unset until it runs.
   */
  void injectStartupActivity(com.zalvador.inzziikds.presentation.startup.StartupActivity startupActivity);
}

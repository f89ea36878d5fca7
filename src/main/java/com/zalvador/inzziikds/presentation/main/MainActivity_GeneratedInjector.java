/*
 * Declares the method through which a component injects dependencies into a MainActivity.
 */
package com.zalvador.inzziikds.presentation.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

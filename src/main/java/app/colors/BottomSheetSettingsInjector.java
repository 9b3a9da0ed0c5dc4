/*
 * FragmentComponent implements it, and its injectSettings leaves the sheet unchanged.
 */
package app.colors;

/**
 * The base sheet's component is cast to this and called once per instance.
 */
public interface BottomSheetSettingsInjector {
  void injectSettings(DualColorTabSettings dualColorTabSettings);
}

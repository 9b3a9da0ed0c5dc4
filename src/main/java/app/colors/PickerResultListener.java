/*
 * A callback that receives the PickerResult produced by a color picker.
 */
package app.colors;

public interface PickerResultListener {
    void onResult(PickerResult result);
}

package app.colors;

/**
 * The colour sheet with two tabs. Only its Hilt base refers to it; no screen opens it.
 */
public final class DualColorTabSettings extends BaseHiltBottomSheetFragment {
}

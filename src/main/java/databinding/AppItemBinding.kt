package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of item_home. */
class AppItemBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val iconView: AppCompatImageView,
    @JvmField val nameView: AppCompatTextView
)

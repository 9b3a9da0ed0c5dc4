package databinding

import android.widget.TextClock
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.draledor.aster.launcher.view.GestureNestedScrollView

/** Views of fragment_home. */
class FragmentHomeBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val appListAdapter: RecyclerView,
    @JvmField val battery: AppCompatTextView,
    @JvmField val clock: TextClock,
    @JvmField val date: TextClock,
    @JvmField val mainView: LinearLayoutCompat,
    @JvmField val nestScrollView: GestureNestedScrollView
)

// Stand-in for ByRecyclerView (not served): a RecyclerView whose state view (loading, empty or error) takes the place of the rows while it is enabled.
package me.jingbin.library

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Has none of the library's header, footer, pull-to-refresh or load-more support; only the
 * state-view swap is imitated.
 */
class ByRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var contentAdapter: RecyclerView.Adapter<*>? = null
    private var stateView: View? = null
    private var stateViewEnabled = false

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        contentAdapter = adapter
        if (!stateViewEnabled) super.setAdapter(adapter)
    }

    /** Inflates the layout as the state view and shows it. */
    fun setStateView(layoutResId: Int) {
        setStateView(LayoutInflater.from(context).inflate(layoutResId, this, false))
    }

    /** Makes the view the state view and shows it. */
    fun setStateView(view: View?) {
        stateView = view
        setStateViewEnabled(true)
    }

    /** Shows the state view in place of the rows, or the rows again. */
    fun setStateViewEnabled(enabled: Boolean) {
        stateViewEnabled = enabled
        super.setAdapter(if (enabled) StateAdapter(stateView) else contentAdapter)
    }

    private class StateAdapter(private val view: View?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = if (view == null) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(view!!) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }
}

/*
 * Shows a frameless dialog listing permission entries, with a close icon. Callers use the
 * companion show(), which turns the map into pairs and stores them in mData before showing.
 * onViewCreated then hands the pairs to AdPermissionAdapter.
 */
package com.daltedex.business.func.carrack

import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.business.R

class AdPermissionDialog : DialogFragment() {
    /**
     * Held only on this instance and not in arguments. An instance created any other way has it
     * null.
     */
    private var mData: List<Pair<String, String>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AdLoadingDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ad_compliance_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // dismissAllowingStateLoss does not throw when the fragment's state has already been
        // saved.
        getView()!!.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // With null data, the close icon still works, but the list gets no layout manager or
        // adapter.
        mData?.let {
            getView()!!.findViewById<RecyclerView>(R.id.rv_permission)!!
                .layoutManager = LinearLayoutManager(view.context)
            getView()!!.findViewById<RecyclerView>(R.id.rv_permission)!!
                .adapter = AdPermissionAdapter(it)
        }
    }

    companion object {
        fun show(fm: FragmentManager, map: Map<String, String>) {
            with(AdPermissionDialog()) {
                // Row order follows the map's iteration order.
                this.mData = map.toList()
                show(fm, "AdPermission")
            }
        }
    }
}

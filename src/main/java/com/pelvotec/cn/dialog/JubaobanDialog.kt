/*
 * Shows a bottom dialog that fetches report types and lays them out as a four-column grid of
 * selectable tags. The fetched items go into the shared types list, which the adapter renders.
 * Tapping a tag makes it the only checked item and passes its value and label to the listener
 * given through init. The confirm button closes the dialog.
 */
package com.pelvotec.cn.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.dialog.BaseDialogFragment
import com.ixrivex.common_data.ext.initGrid
import com.ixrivex.common_data.ext.requestWithCallback
import com.ixrivex.common_data.ext.setSpaceBetweenCols
import com.pelvotec.cn.R
import com.pelvotec.cn.api.request
import com.pelvotec.cn.model.common.ReportTypeModel

class JubaobanDialog : BaseDialogFragment() {
    override fun getGravity() = Gravity.BOTTOM
    override fun getLayoutId2() = R.layout.view_dialog_jubao

    /**
     * The adapter is built on this same list, so changes made here show up in the grid after a
     * notify call.
     */
    private val types = arrayListOf<ReportTypeModel>()
    /**
     * First read inside the request callback, so the adapter is built only after types has been
     * filled.
     */
    private val typeAdapterLazy = lazy { TypeAdapter(types) }

    interface Listener {
        fun inviteCode(userid: Int?, username: String?)
    }

    private var listener: Listener? = null

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.center_focus)
        request().reportTypes.requestWithCallback {
            types.addAll(it)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).initGrid(4) { recyclerView ->
                recyclerView.setSpaceBetweenCols(4, 15, true)
                recyclerView.adapter = typeAdapterLazy.value
                typeAdapterLazy.value.setOnItemClickListener { adapter, view1, position ->
                    types.forEach { it.isCheck = false }
                    types[position].isCheck = true
                    listener?.inviteCode(types[position].value, types[position].label)
                    // A full refresh is used because both the previously checked row and the newly
                    // checked row must be redrawn.
                    typeAdapterLazy.value.notifyDataSetChanged()
                }
            }

            requireView().findViewById<TextView>(R.id.participate_jubao).setOnClickListener {
                val checkItem = types.firstOrNull { it.isCheck }?.value ?: ""
                val labelItem = types.firstOrNull { it.isCheck }?.label ?: ""

                // Closes the dialog even if the host has already saved its state, without
                // throwing.
                dismissAllowingStateLoss()


            }

        }

    }

    fun init(listener: Listener?) {
        this.listener = listener
    }
}

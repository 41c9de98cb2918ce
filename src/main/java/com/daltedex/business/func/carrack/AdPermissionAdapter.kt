/*
 * Feeds a list of (title, description) pairs into RecyclerView rows. Each row is inflated from
 * item_ad_permission, and its two text views are filled from one pair.
 */
package com.daltedex.business.func.carrack

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.business.R

internal class AdPermissionAdapter(val list: List<Pair<String, String>>) :
    RecyclerView.Adapter<AdPermissionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdPermissionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ad_permission, parent, false)
        return AdPermissionViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AdPermissionViewHolder, position: Int) {
        // The holder caches no views, so both are looked up on every bind. The "!!" throws if the
        // layout lacks either id.
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)!!
        val tvDes = holder.itemView.findViewById<TextView>(R.id.tv_description)!!
        val pair = list[position]
        // The title is shown with a leading "·" mark. The description is shown unchanged.
        tvTitle.text = "·${pair.first}"
        tvDes.text = pair.second
    }
}

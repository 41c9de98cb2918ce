/*
 * A plain holder that keeps only the row view. Its child views are found at bind time.
 */
package com.daltedex.business.func.carrack

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class AdPermissionViewHolder (itemView: View) :
    RecyclerView.ViewHolder(itemView)

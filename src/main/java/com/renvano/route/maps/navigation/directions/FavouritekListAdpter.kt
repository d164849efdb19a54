/*
 * Shows FavModel rows, each with a name plus delete and share buttons, over the caller's own
 * ArrayList. getView reuses recycled rows through a ViewHolder kept in the view tag and rebinds
 * the buttons on every call. Delete removes the row from the list and from FavouriteDataBaseHelper
 * by numeric id. Share sends a maps link built from the row's coordinates.
 */
package com.renvano.route.maps.navigation.directions

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

class FavouritekListAdpter(private val favModelArraylist: ArrayList<FavModel>, private val mContext: Context) :
    ArrayAdapter<FavModel>(mContext, R.layout.fav_list_item, favModelArraylist),
    View.OnClickListener {

    private val favouriteDataBaseHelper: FavouriteDataBaseHelper

    init {
        favouriteDataBaseHelper = FavouriteDataBaseHelper(mContext)
    }

    class ViewHolder {
        var tv_trck_name: TextView? = null
        var delete: TextView? = null
        var share: TextView? = null
    }

    /**
     * Required by View.OnClickListener but does nothing, since the row buttons get their own
     * lambdas in getView.
     */
    override fun onClick(v: View) {

    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        var holder: ViewHolder? = null
        var listItem: View? = convertView
        if (listItem == null) {
            holder = ViewHolder()
            listItem = LayoutInflater.from(context).inflate(R.layout.fav_list_item, parent, false)
            holder.tv_trck_name = listItem.findViewById(R.id.tv_trck_name)
            holder.delete = listItem.findViewById(R.id.delete)
            holder.share = listItem.findViewById(R.id.share)
            listItem.setTag(holder)
        } else {
            holder = listItem.tag as ViewHolder?
        }
        holder!!.tv_trck_name!!.text = item!!.locName
        // Listeners are set on every bind so that a recycled row acts on its current item, not the
        // one it first showed. locId must parse as an Int, or toInt throws.
        holder.delete!!.setOnClickListener {
            favModelArraylist.removeAt(position)
            favouriteDataBaseHelper.deleteData(item.locId.toInt())
            notifyDataSetChanged()
            Toast.makeText(mContext, "deleted", Toast.LENGTH_SHORT).show()
        }

        holder.share!!.setOnClickListener {
            val uri =
                "http://maps.google.com/maps?q=loc:" + item.desLat.toDouble() + "," + item.desLon.toDouble()
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Location Address"
            )
            sendIntent.putExtra(Intent.EXTRA_TEXT, uri)
            mContext.startActivity(
                Intent.createChooser(
                    sendIntent,
                    "Share Location"
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        return listItem!!
    }
}

/*
 * Asks for confirmation before deleting one saved video, showing a native ad inside the dialog.
 * Confirming deletes the file at the captured position, removes its path from the adapter's shared
 * list, rebinds every row and then closes the dialog.
 */
package app.creations.adapter

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import java.io.File

import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity
import selrorix.video.maker.R

class DeleteClickListener(val adapter: CreationsAdapter, val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {


        // The dialog uses MyStoryActivity.instance. Back and outside taps are disabled, so only
        // the two buttons close it.
        val dialog = Dialog(MyStoryActivity.instance)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow()!!.setBackgroundDrawable(
                ColorDrawable(
                        Color.TRANSPARENT
                )
        )
        dialog.setContentView(R.layout.delete_dialog_with_pro_layout)

        val nativeAdContainer: LinearLayout? = dialog.findViewById(R.id.native_ad_container)
        // The ad request starts before the dialog is shown, and the ad fills the container
        // whenever it arrives.
        adapter.loadNativeAd(nativeAdContainer!!, MyStoryActivity.instance);

        val lp = WindowManager.LayoutParams()
        // Copying the current attributes means only the size and gravity change.
        lp.copyFrom(dialog.getWindow()!!.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER

        dialog.getWindow()!!.setAttributes(lp)
        dialog.findViewById<RelativeLayout>(R.id.rl_cancel).setOnClickListener(DialogCancelListener(dialog))
        dialog.findViewById<RelativeLayout>(R.id.rl_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val file: File = File(adapter.filePaths.get(position))
                // If the file is already gone, the path is still removed below, just without the
                // toast.
                if (file.exists()) {
                    file.delete();
                    Toast.makeText(adapter.context, "Video Deleted..", Toast.LENGTH_LONG).show()
                }
                // Removing an entry shifts later paths down one index, and the full rebind
                // refreshes the positions held by every row.
                adapter.filePaths.removeAt(position)
                adapter.notifyDataSetChanged()
                if (adapter.filePaths.size == 0) {
                    Toast.makeText(adapter.context, "No Video Found..", Toast.LENGTH_LONG).show()
                }
                dialog.dismiss()
            }

        })

        dialog.show()
    }
}

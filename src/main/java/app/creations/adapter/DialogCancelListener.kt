/*
 * Cancels the dialog it was given when the bound view is clicked.
 */
package app.creations.adapter

import android.app.Dialog
import android.view.View

class DialogCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.cancel()
    }
}

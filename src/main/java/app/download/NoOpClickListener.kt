/*
 * Click listener that ignores every click; video rows attach it to their item view.
 */
package app.download

import android.view.View

object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {}
}

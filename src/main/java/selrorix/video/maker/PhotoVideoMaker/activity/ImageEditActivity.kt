/*
 * Shows the selected images in a two-column grid where the user reorders them by dragging. Each
 * drag step goes to SelectedAdapter.moveItem, and the grid fully refreshes when the drag ends.
 * MyApplication.imageEditorOpen is set true in onCreate and false in exitEditor. When started with
 * the "extra_from_preview" extra, both Done and back return RESULT_OK and finish. Otherwise Done
 * starts MakeVdieoActivity and back performs the default back handling.
 */
package selrorix.video.maker.PhotoVideoMaker.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import app.ui.adapter.SelectedAdapter

import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.PhotoVideoMaker.activity.tmp.MakeVdieoActivity
import selrorix.video.maker.PhotoVideoMaker.view.EmptyRecyclerView
import selrorix.video.maker.R

@Suppress("DEPRECATION")
class ImageEditActivity : AppCompatActivity() {

    private var adapter: SelectedAdapter? = null
    /**
     * Only the presence of the extra matters, not its value.
     */
    private var fromPreview = false
    var app: MyApplication? = null
    private var menuDone: TextView? = null
    private var recyclerView: EmptyRecyclerView? = null
    private var toolbar: Toolbar? = null
    private val touchCallback = TouchCallback()

    companion object ActivityHolder {
        lateinit var activity: Activity
    }

    /**
     * The flag is cleared before either path. In the non-preview path this activity is not
     * finished, so it stays in the back stack beneath MakeVdieoActivity.
     */
    fun exitEditor() {
        app!!.imageEditorOpen = false
        if (fromPreview) {
            setResult(RESULT_OK)
            finish()
            return
        }
        startActivity(Intent(this, MakeVdieoActivity::class.java))
    }

    /**
     * Only the preview case goes through exitEditor. Otherwise the default back runs and
     * imageEditorOpen is left as it is.
     */
    override fun onBackPressed() {
        if (fromPreview) {
            exitEditor()
        } else {
            super.onBackPressed()
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_movie_album)
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        this.fromPreview = this.intent.hasExtra("extra_from_preview")

        this.app = MyApplication.instance
        this.app!!.imageEditorOpen = true
        this.recyclerView = this.findViewById(R.id.rvVideoAlbum)
        (this.findViewById<View>(R.id.img_back) as ImageView).setOnClickListener { onBackPressed() }

        this.menuDone = this.findViewById(R.id.menu_done)
        this.toolbar = this.findViewById(R.id.toolbar)
        this.menuDone!!.setOnClickListener { exitEditor() }
        // Two columns, laid out vertically.
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        this.adapter = SelectedAdapter(this)
        this.recyclerView!!.layoutManager = gridLayoutManager
        this.recyclerView!!.itemAnimator = DefaultItemAnimator()
        val listEmptyView = this.findViewById<View>(R.id.list_empty)
        this.recyclerView!!.setEmptyView(listEmptyView)
        recyclerView!!.adapter = adapter
        // Attaching touchCallback is what enables dragging; the adapter itself does nothing for
        // it.
        ItemTouchHelper(this.touchCallback).attachToRecyclerView(this.recyclerView)
        setSupportActionBar(this.toolbar)
        // Depends on setSupportActionBar having run on the line above, since getSupportActionBar
        // is dereferenced with !!.
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        val toolbarTitle = this.toolbar!!.findViewById<View>(R.id.toolbar_title) as TextView
        toolbarTitle.setText(getString(R.string.arrange_images))
        getSupportActionBar()!!.setDisplayShowTitleEnabled(false)
        activity = this
        this.hideSystemUi()
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        return super.onCreateView(parent, name, context, attrs)
    }

    /**
     * Rebinds all items on each resume, so changes made to the selection while away are shown.
     */
    public override fun onResume() {
        super.onResume()
        if (this.adapter != null) {
            this.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return super.onCreateView(name, context, attrs)
    }

    fun hideSystemUi() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    inner class TouchCallback : ItemTouchHelper.Callback() {

        /**
         * Called once for each position the dragged item passes. For example, dragging item 0 over
         * item 1 calls moveItem(0, 1). Returning true tells ItemTouchHelper the move was applied.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            this@ImageEditActivity.adapter!!.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Drag-only movement flags, no swiping
            // (makeFlag(ACTION_STATE_DRAG, UP or DOWN or START or END), that is 0x33 shifted left by 16)
            return 3342336
        }

        /**
         * The idle state is reported when the drag ends, so one full refresh follows each drop.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                this@ImageEditActivity.adapter!!.notifyDataSetChanged()
            }
        }

        /**
         * Never reached in practice, because getMovementFlags sets no swipe directions.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
}

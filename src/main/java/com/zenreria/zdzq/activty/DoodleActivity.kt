/*
 * Hosts a drawing screen where the user paints over a template image, with pen and eraser modes,
 * colour and size controls, a template picker sheet and saving of the result. The intent extras
 * "pos" and "curPos" decide which template paths fill models and which index initialPos starts at.
 * loadModelImage then fetches models[initialPos] with Glide, and setupCanvas builds a fresh
 * CustomDoodleView for that bitmap. The doodle view reports drawing, edited and full-screen state
 * back through the Listener callbacks, and those flags gate template switching and the save
 * button. Saving runs qib_sure, then a permission check, then doodleView.save(), then onSaved,
 * then a second permission check, then a background write, and finishes on the UI thread.
 */
package com.zenreria.zdzq.activty

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.hzw.doodle.DoodleColor
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleShape
import cn.hzw.doodle.IDoodleListener
import cn.hzw.doodle.core.IDoodle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenreria.pickmedialib.BitmapSaver
import com.zenreria.zdzq.App
import com.zenreria.zdzq.R
import com.zenreria.zdzq.ad.AdActivity
import com.zenreria.zdzq.adapter.ModelAdapter
import com.zenreria.zdzq.fragment.Tab3Fragment
import com.zenreria.zdzq.util.PermissionHelper
import com.zenreria.zdzq.view.ColorPickerDialog
import com.zenreria.zdzq.view.CustomDoodleView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_doodle.*
import kotlinx.android.synthetic.main.dialog_model.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * Receives CustomDoodleView.Listener callbacks so the drawing state stored in isDrawing and
 * isEdited follows what the canvas reports.
 */
@SuppressLint("SetTextI18n")
class DoodleActivity : AdActivity(), CustomDoodleView.Listener {
    /**
     * 切换后的模板pos
     */
    private var selectedModelPos = -1
    /**
     * Index into models of the template on the canvas; -1 when the intent carried no curPos, and
     * the pen, eraser and save buttons refuse to act in that case.
     */
    private var initialPos = 0            // 当前模板位置
    /**
     * 绘制时，是否被编辑
     */
    private var isEdited = false
    /**
     * Updated only from onDrawingChanged; together with isEdited it decides whether a template
     * switch needs confirmation and whether saving is allowed.
     */
    private var isDrawing = false
    /**
     * Kept here as well as on the view so that a canvas rebuilt by setupCanvas gets the same
     * colour in onReady.
     */
    private var paintColor = Color.BLACK
    /**
     * False only for launch mode 2; then loadModelImage loads nothing and the template picker
     * stays closed.
     */
    private var isNewDoodle = true          // true新建:false修改
    /**
     * Null until Glide delivers the first template bitmap, which is why every access goes through
     * ?.
     */
    private var doodleView: CustomDoodleView? = null
    /**
     * Assigned only inside showModelDialog, so it must not be read before the sheet has been built
     * once.
     */
    private lateinit var modelAdapter: ModelAdapter
    private val models = mutableListOf<String>()
    /**
     * Built lazily on the first request and then reused, so the adapter and its listeners are set
     * up only once.
     */
    private var modelDialog: BottomSheetDialog? = null
    /**
     * Nullable alias of modelAdapter, so loadModelImage can mark the checked item without touching
     * the lateinit before the sheet exists.
     */
    private var checkAdapter: ModelAdapter? = null

    /**
     * When showing, the paint or rubber panel comes back only if its tab is selected; when hiding,
     * both panels are hidden whatever the tab state.
     */
    private fun setToolbarVisibility(visibility: Int) {
        qib_back.visibility = visibility
        qib_sure.visibility = visibility
        fl_tab.visibility = visibility
        if (visibility == View.VISIBLE) {
            if (qib_tab1.isSelected) {
                ll_paint.visibility = visibility
            }
            if (qib_tab3.isSelected) {
                ll_rubber.visibility = visibility
            }
        } else {
            ll_paint.visibility = visibility
            ll_rubber.visibility = visibility
        }
    }

    /**
     * Every template load goes through here, so the old view is removed first and each template
     * gets a new canvas with no strokes carried over.
     */
    private fun setupCanvas(resource: Bitmap) {
        doodleContainer.removeAllViews()
        doodleView =
            CustomDoodleView(this, resource, object : IDoodleListener {
                override fun onSaved(doodle: IDoodle?, bitmap: Bitmap?, runnable: Runnable?) {
                    println("onSaved")
                    PermissionHelper.requestPermission(
                        mActivity,
                        "存储权限，用于保存图片",
                        object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                showSavingTip("正在保存...")
                                // The bitmap is written off the main thread, and hideProgress,
                                // toasts and finish are sent back with runOnUiThread.
                                thread {
                                    try {
                                        BitmapSaver.saveBitmap(
                                            mContext,
                                            bitmap,
                                            App.getContext().saveDir
                                        )
                                        runOnUiThread {
                                            hideProgress()
                                            Toast.makeText(
                                                this@DoodleActivity,
                                                "保存成功~",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            // The screen closes only after a successful write; on
                                            // failure it stays open with an error tip.
                                            finish()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        runOnUiThread {
                                            hideProgress()
                                            showErrorTip(qib_back, "保存失败！")
                                        }
                                    }
                                }
                            }

                        },
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                }

                // The canvas starts in edit mode with a size-10 brush, so drawing begins only
                // after the pen tab is toggled on.
                override fun onReady(doodle: IDoodle?) {
                    println("onReady")
                    doodleView?.apply {
                        pen = DoodlePen.BRUSH
                        isEditMode = true
                        shape = DoodleShape.HAND_WRITE
                        size = 10f
                        color = DoodleColor(paintColor)
                    }
                }

            })
        // Without this the drawing, edited and full-screen flags would never reach this activity.
        doodleView?.setListener(this@DoodleActivity)

        doodleContainer.addView(doodleView)
    }

    private fun bindPenControls() {
        qib_tab1.setOnClickListener {
            if (initialPos == -1) {
                showHintTip(qib_back, "请先选择模板！")
                return@setOnClickListener
            }
            qib_tab1.isSelected = !qib_tab1.isSelected
            if (qib_tab1.isSelected) {
                // Clicking the eraser tab off runs its else branch, which sets isEditMode true; it
                // has to run before the apply below so that the pen's isEditMode = false wins.
                if (qib_tab3.isSelected)
                    qib_tab3.performClick()
                doodleView?.apply {
                    pen = DoodlePen.BRUSH
                    // The bar's progress is offset by 10, so progress 0 gives size 10 and progress
                    // 20 gives size 30, matching the default in onReady.
                    size = sb_paint.progress + 10f
                    isEditMode = false
                }
                ll_paint.visibility = View.VISIBLE
                qib_tab1.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
            } else {
                doodleView?.apply {
                    isEditMode = true
                }
                ll_paint.visibility = View.GONE
                // A filter of 0 clears the primary-colour tint applied when the tab was selected.
                qib_tab1.setColorFilter(0)
            }
        }

        paintColorView.setOnClickListener {
            ColorPickerDialog().apply {
                setInitialColor(paintColor)
                setOnColorChangeListener(object : ColorPickerDialog.OnColorChangedListener {
                    override fun onColorChanged(color: Int) {
                        paintColor = color
                        this@DoodleActivity.paintColorView.setBackgroundColor(paintColor)
                        // The new colour goes to the current canvas at once; paintColor carries it
                        // to any later canvas.
                        doodleView?.color = DoodleColor(paintColor)
                    }
                })
                show(supportFragmentManager, "pickerColor")
            }
        }

        // The view has one size value, so moving this bar resizes whichever pen is active, even
        // the eraser.
        sb_paint.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_paint_size.text = (progress + 10).toString()
                doodleView?.apply {
                    size = progress + 10f
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit

        })
    }

    /**
     * Mirrors the pen controls with DoodlePen.ERASER and its own panel and size bar, using the
     * same offset of 10.
     */
    private fun bindRubberControls() {
        qib_tab3.setOnClickListener {
            if (initialPos == -1) {
                showHintTip(qib_back, "请先选择模板！")
                return@setOnClickListener
            }
            qib_tab3.isSelected = !qib_tab3.isSelected
            if (qib_tab3.isSelected) {
                // Turns the pen off through its own click handler before the eraser settings are
                // applied, so only one tab stays selected.
                if (qib_tab1.isSelected)
                    qib_tab1.performClick()
                doodleView?.apply {
                    pen = DoodlePen.ERASER
                    isEditMode = false
                    shape = DoodleShape.HAND_WRITE
                    size = sb_rubber.progress + 10f
                }
                ll_rubber.visibility = View.VISIBLE
                qib_tab3.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
            } else {
                doodleView?.apply {
                    isEditMode = true
                }
                ll_rubber.visibility = View.GONE
                qib_tab3.setColorFilter(0)
            }
        }

        sb_rubber.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_rubber_size.text = (progress + 10).toString()
                doodleView?.apply { size = progress + 10f }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit

        })
    }

    /**
     * Glide loads asynchronously, so the canvas is replaced only when onResourceReady fires, some
     * time after this returns.
     */
    private fun loadModelImage() {
        // 新建时需要加载模板图片
        if (isNewDoodle) {
            // When isNewDoodle is true, models must hold initialPos, or the index fails.
            checkAdapter?.setCheckPosition(initialPos)
            Glide.with(this)
                .asBitmap()
                .load(models[initialPos])
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        setupCanvas(resource)
                    }
                })
        }
    }

    /**
     * With hasEdited true, nothing changes until the user confirms; cancel keeps the current
     * template and flags, and the sheet has already been closed by then.
     */
    private fun switchModel(hasEdited: Boolean) {
        if (hasEdited) {
            QMUIDialog.MessageDialogBuilder(this).apply {
                setMessage("当前有正在编辑的，是否确定切换？")
                addAction("取消") { dialog, _ -> dialog.dismiss() }
                addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    initialPos = selectedModelPos
                    // Both flags are cleared because the new canvas starts empty, so the next
                    // switch will not ask again.
                    isDrawing = false
                    isEdited = false
                    loadModelImage()
                }
                show()
            }
        } else {
            loadModelImage()
        }
    }

    /**
     * A tap on the item that is already checked is ignored; a tap on another item closes the
     * sheet, then asks first if there is unsaved work or else loads it at once.
     */
    private fun showModelDialog() {
        if (modelDialog == null) {
            modelDialog = BottomSheetDialog(this,R.style.CustomDialog).apply {
                setContentView(R.layout.dialog_model)
                setDismissWithAnimation(true)
                closeModelDialog.setOnClickListener {
                    cancel()
                }
                modelAdapter = ModelAdapter(models)
                checkAdapter = modelAdapter
                modelAdapter.setOnItemClickListener { _, _, position ->
                    if (modelAdapter.getCheckPosition() != position) {
                        cancel()
                        if (isDrawing || isEdited) {
                            selectedModelPos = position
                            switchModel(true)
                        } else {
                            initialPos = position
                            loadModelImage()
                        }
                    }

                }
                recycler_model.apply {
                    layoutManager = GridLayoutManager(this@DoodleActivity, 3)
                    adapter = modelAdapter
                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                }
                // Highlights the template currently on the canvas when the sheet is first built.
                modelAdapter.setCheckPosition(initialPos)
            }
        }
        // Guards against calling show on a sheet that is already open.
        if (modelDialog?.isShowing == false) {
            modelDialog?.show()
        }
    }

    override fun getLayoutId() = R.layout.activity_doodle

    override fun initViewsAndData() {

        qib_back.setOnClickListener {
            finish()
        }
        qib_sure.setOnClickListener {
            // Checked in order: no template, then unsaved work leads to save, and otherwise a hint
            // that nothing has been drawn.
            if (initialPos == -1) {
                showHintTip(qib_back, "请先选择模板！")
            } else if (isDrawing || isEdited) {
                PermissionHelper.requestPermission(
                    mActivity,
                    "是否授权存储权限，用于文件保存",
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            doodleView?.save()
                        }
                    },
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            } else {
                showHintTip(qib_back, "您还未开始绘制！")
            }
        }
        isNewDoodle = true
        // Example: pos 1 with curPos 5 puts presetModels[5] alone into models and resets
        // initialPos to 0; pos 4 with curPos 2 keeps all savedModels and initialPos 2; pos 2
        // leaves models empty and only turns off isNewDoodle.
        initialPos = intent.getIntExtra("curPos", -1)
        when (intent.getIntExtra("pos", -1)) {
            // 预设的
            1 -> {
                models.add(Tab3Fragment.presetModels[initialPos])
                initialPos = 0
            }
            // 保存的
            3 -> {
                models.add(Tab3Fragment.savedModels[initialPos])
                initialPos = 0
            }
            // 列表
            4 -> {
                models.addAll(Tab3Fragment.savedModels)
            }
            // 修改模式
            2 -> {
                isNewDoodle = false
            }
        }
        Log.d("DoodleActivity", models.size.toString())
        // With isEdited and isDrawing both still false, this loads the chosen template without
        // asking.
        qib_tab2.visibility = View.VISIBLE
        // This loads the chosen template image straight away for a new doodle; no confirm dialog is
        // shown.
        switchModel(false)
        // 画笔
        bindPenControls()

        // In launch mode 2 the template button stays visible but does nothing.
        qib_tab2.setOnClickListener {
            if (isNewDoodle) {
                showModelDialog()
            }
        }
        // 橡皮擦
        bindRubberControls()
        setupAdViews(topBannerContainer, bottomBannerContainer)
    }


    /**
     * The listener value overwrites the field directly; the other methods only read it.
     */
    override fun onDrawingChanged(isDrawing: Boolean) {
        this.isDrawing = isDrawing
    }

    /**
     * Checking qib_back first skips calling setToolbarVisibility again when the toolbar is already
     * in the requested state.
     */
    override fun onFullScreenChanged(isFullScreen: Boolean) {
        if (isFullScreen) {
            if (qib_back.visibility != View.GONE)
                setToolbarVisibility(View.GONE)
        } else {
            if (qib_back.visibility != View.VISIBLE)
                setToolbarVisibility(View.VISIBLE)
        }
    }

    override fun onEditedChanged(isEdited: Boolean) {
        this.isEdited = isEdited
    }

    companion object {
        /**
         * A null context starts nothing; the two values become the "pos" and "curPos" extras read
         * in initViewsAndData.
         */
        fun launch(context: Context?, pos: Int, curPos: Int) {
            context?.startActivity<DoodleActivity>(
                "pos" to pos,
                "curPos" to curPos
            )
        }
    }
}

/*
 * Displays one bitmap drawn through a Matrix that pinch, drag and rotate gestures change in place.
 * setBitmap stores the bitmap, centers it and builds a ScaleDragDetector. That detector's
 * callbacks post-concatenate scale, rotation and translation onto drawMatrix and request a redraw.
 * setBitmap then registers the view as its own touch and layout listener. onDraw paints the bitmap
 * through that same matrix, which getDrawMatrix hands out as the live instance, and the view
 * recycles any bitmap it replaces or clears.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.video.music.editor.maker.ui.view.gesture.OnGestureListener
import com.video.music.editor.maker.ui.view.gesture.ScaleDragDetector

class ImageBodyEditView constructor(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet), View.OnTouchListener, View.OnLayoutChangeListener {
    val TAG = ImageBodyEditView::class.java.simpleName
    /**
     * Owned by this view: setBitmap and clearBitmap recycle the previous instance, so callers must
     * not keep drawing it elsewhere.
     */
    private var bitmap: Bitmap?=null
    private val drawMatrix = Matrix()
    /**
     * Reused scratch buffer for getMatrixValue, so reads allocate nothing.
     */
    private val matrixValues=FloatArray(9)
    /**
     * Assigned only in setBitmap, which is also where the touch listener is attached, so onTouch
     * never runs before it exists.
     */
    private lateinit var mScaleDragDetector: ScaleDragDetector
    init {
        initView(context,attributeSet)
    }
    fun initView(context: Context,attrs:AttributeSet?){

    }
    fun clearBitmap(){
        // onDraw checks isRecycled and null, so a redraw after this paints nothing.
        bitmap?.recycle()
        bitmap=null
    }

    fun getBitmap(): Bitmap? {
        return bitmap
    }

    fun getDrawMatrix(): Matrix {
        return drawMatrix
    }

    fun setBitmap(bitmap: Bitmap?) {
        if(bitmap==null){
            return
        }
        this.bitmap?.recycle()
        this.bitmap=bitmap
        // A new bitmap drops all earlier zoom, rotation and pan.
        drawMatrix.reset()
        // Before the first layout the size is zero and centering is skipped; onSizeChanged
        // supplies it later. Example: a 1080x1920 view with an 800x600 bitmap translates by (140,
        // 660).
        if(width>0&&height>0){
            drawMatrix.preTranslate((width-bitmap.width)/2F,(height-bitmap.height)/2F)
            invalidate()
        }
        mScaleDragDetector= ScaleDragDetector(context, object : OnGestureListener{
            override fun onScale(scale: Float, scaleX: Float, scaleY: Float) {
                onScaleAndMove(scale,scaleX,scaleY,0f,0f)
            }

            override fun onScaleAndMove(
                scale: Float,
                scaleX: Float,
                scaleY: Float,
                moveX: Float,
                moveY: Float
            ) {
                // Post operations act in view coordinates, so the pinch focus point stays fixed on
                // screen.
                drawMatrix.postScale(scale,scale,scaleX,scaleY)
                drawMatrix.postTranslate(moveX,moveY)
                postInvalidate()
            }

            override fun onRotate(angle: Float, rotateX: Float, rotateY: Float) {
                drawMatrix.postRotate(angle,rotateX,rotateY)
                postInvalidate()
            }

            override fun onDrag(dx: Float, dy: Float) {
                drawMatrix.postTranslate(dx,dy)
                postInvalidate()
            }

            override fun onFling(
                startX: Float,
                startY: Float,
                velocityX: Float,
                velocityY: Float
            ) {
            }

        })
        setOnTouchListener(this)
        addOnLayoutChangeListener(this)
    }
    /**
     * whichValue indexes the 9-element matrix array, so it must be 0 to 8, such as
     * Matrix.MSCALE_X.
     */
    fun getMatrixValue(matrix: Matrix, whichValue: Int): Float {
        matrix.getValues(matrixValues)
        return matrixValues[whichValue]
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(bitmap==null||bitmap!!.isRecycled){
            return
        }
        bitmap?.let { bitmap->
            canvas?.drawBitmap(bitmap,drawMatrix,null)
        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if(left!=oldLeft||top!=oldTop||right!=oldRight||bottom!=oldBottom){
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs only when both width and height change. It adds to the existing translation instead
        // of replacing it.
        if(w!=oldw&&h!=oldh){
            bitmap?.let { bitmap->
                drawMatrix.postTranslate((w-bitmap.width)/2F,(h-bitmap.height)/2F)
                postInvalidate()
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // keep the parent from stealing the gesture once it starts here
        if(event?.action== MotionEvent.ACTION_DOWN){
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        // A null event yields false, so the gesture is not consumed.
        return event?.let{ mScaleDragDetector.onTouchEvent(it)} ?: false
    }
}

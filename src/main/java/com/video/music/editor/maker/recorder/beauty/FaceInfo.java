/*
 * Holds one detected face: a private copy of its landmark points in relative 0.0–1.0 coordinates,
 * its bounding rectangle, and a set of float shape and beauty values set through plain setters.
 * The conversion methods copy the points, check the count, pick fixed landmark indices and pack
 * them with the current values into VisualFilterConfig objects or a FaceBean. mirrorHorizontally
 * and rotateHalfTurn change the stored points and rectangle in place, so any conversion made after
 * them sees the transformed coordinates. reset clears the shape values and resetBeauty clears
 * bigEyes and faceLift; hasValues reports whether any of them is non-zero.
 */
package com.video.music.editor.maker.recorder.beauty;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.models.VisualFilterConfig;

/**
 * PointF is relative value (0.0 - 1.0)
 */
public class FaceInfo {
    public static final String TAG = "BeautyFaceInfo";
    /**
     * Never null, because copyPoints turns a null input into an empty array. The array reference
     * is final, but mirrorHorizontally and rotateHalfTurn replace its elements.
     */
    public final PointF[] points;
    /**
     * Not used in any point math here; it is only handed to FaceAdjustmentExtra.setFacePoints.
     */
    public final float aspectRatio;
    public final int index;
    /**
     * Always non-null. When the constructor gets a null rect, it stays at all zeros.
     */
    public final RectF faceRect = new RectF();
    public float faceWidth = 0.0f;
    public float chinWidth;
    public float chinHeight;
    public float mouthHeight;
    public float noseWidth;
    public float noseHeight;
    public float smile;
    public float eyeWidth;
    public float eyeSlant;
    public float eyeDistance;
    public float eyeHeight;
    public float lipUpper;
    public float lipLower;
    public float mouthWidth;
    /**
     * bigEyes and faceLift go to FaceAdjustment, while the other values go to FaceAdjustmentExtra.
     * reset leaves these two alone; resetBeauty clears them.
     */
    public float bigEyes = 0.0f;
    public float faceLift = 0.0f;

    /**
     * Both the points and the rectangle values are copied, so later changes to the caller's array
     * or RectF do not reach this face.
     */
    public FaceInfo(int index, float aspectRatio, RectF rect, PointF[] facePoints) {
        this.index = index;
        this.aspectRatio = aspectRatio;
        this.points = copyPoints(facePoints);
        if (rect != null) {
            this.faceRect.set(rect);
        }
    }

    public float getNoseHeight() {
        return noseHeight;
    }

    public float getLipUpper() {
        return lipUpper;
    }

    public void resetBeauty() {
        bigEyes = 0.0f;
        faceLift = 0.0f;
    }

    public void setBigEyes(float bigEyes) {
        this.bigEyes = bigEyes;
    }

    public void setChinHeight(float chinHeight) {
        this.chinHeight = chinHeight;
    }

    /**
     * Clears the fourteen values that feed FaceAdjustmentExtra. bigEyes and faceLift keep their
     * values.
     */
    public void reset() {
        faceWidth = 0.0f;
        chinWidth = 0.0f;
        chinHeight = 0.0f;
        mouthHeight = 0.0f;
        noseWidth = 0.0f;
        noseHeight = 0.0f;
        smile = 0.0f;
        eyeWidth = 0.0f;
        eyeSlant = 0.0f;
        eyeDistance = 0.0f;
        eyeHeight = 0.0f;
        lipUpper = 0.0f;
        lipLower = 0.0f;
        mouthWidth = 0.0f;
    }

    public float getNoseWidth() {
        return noseWidth;
    }

    public void setEyeWidth(float eyeWidth) {
        this.eyeWidth = eyeWidth;
    }

    /**
     * Builds a new PointF for each entry, so the result shares no point objects with the input.
     * Every element must be non-null, or the field access throws NullPointerException.
     */
    public final PointF[] copyPoints(PointF[] facePoints) {
        if (facePoints == null) {
            return new PointF[0];
        }
        final PointF[] pointFs = new PointF[facePoints.length];
        for (int i = 0; i < facePoints.length; i++) {
            pointFs[i] = new PointF(facePoints[i].x, facePoints[i].y);
        }
        return pointFs;
    }

    public float getEyeDistance() {
        return eyeDistance;
    }

    public void setMouthHeight(float mouthHeight) {
        this.mouthHeight = mouthHeight;
    }

    public float getEyeWidth() {
        return eyeWidth;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Builds the extended face adjustment from the landmark points and the current shape values.
     *
     * @return {@link VisualFilterConfig.FaceAdjustmentExtra}, or null when fewer than 105 points are available
     */
    public VisualFilterConfig.FaceAdjustmentExtra getFaceAdjustmentExtra() {
        // Working on a copy means the config receives its own PointF objects, not the ones this
        // face later mirrors or rotates.
        final PointF[] facePoints = copyPoints(points);
        if (facePoints.length < 105) {
            return null;
        }
        final VisualFilterConfig.FaceAdjustmentExtra adjustmentExtra = new VisualFilterConfig.FaceAdjustmentExtra();
        // Both lists hold four points. The right list is taken in descending index order.
        final PointF[] leftPoints = new PointF[]{facePoints[0], facePoints[4], facePoints[8], facePoints[13]};
        final PointF[] rightPoints = new PointF[]{facePoints[33], facePoints[28], facePoints[25], facePoints[20]};
        final PointF[] nosePoints = new PointF[]{facePoints[47], facePoints[51],};
        final PointF[] lipsUpperPoints = new PointF[]{facePoints[55], facePoints[54], facePoints[53], facePoints[52], facePoints[57], facePoints[56]};
        final PointF[] lipsLowerPoints = new PointF[]{facePoints[58], facePoints[59], facePoints[60], facePoints[61], facePoints[62], facePoints[63]};
        final PointF[] eyePoints = new PointF[]{facePoints[84], facePoints[86], facePoints[88], facePoints[90], facePoints[92], facePoints[94]};
        final PointF chinPoint = facePoints[16];
        final PointF eyeLeftPoint = facePoints[98];
        final PointF eyeRightPoint = facePoints[102];
        adjustmentExtra.setFacePoints(aspectRatio, leftPoints, rightPoints, chinPoint, nosePoints, lipsUpperPoints, lipsLowerPoints, eyePoints, eyeLeftPoint, eyeRightPoint);
        // The shape values are passed through unchanged; no range check or clamping happens here.
        adjustmentExtra.setFaceWidth(faceWidth);
        adjustmentExtra.setChinWidth(chinWidth);
        adjustmentExtra.setChinHeight(chinHeight);
        adjustmentExtra.setEyeDistance(eyeDistance);
        adjustmentExtra.setEyeSlant(eyeSlant);
        adjustmentExtra.setEyeWidth(eyeWidth);
        adjustmentExtra.setEyeHeight(eyeHeight);
        adjustmentExtra.setNoseWidth(noseWidth);
        adjustmentExtra.setNoseHeight(noseHeight);
        adjustmentExtra.setMouthWidth(mouthWidth);
        adjustmentExtra.setLipLower(lipLower);
        adjustmentExtra.setLipUpper(lipUpper);
        adjustmentExtra.setSmile(smile);
        return adjustmentExtra;
    }

    public float getFaceWidth() {
        return faceWidth;
    }

    public float getChinWidth() {
        return chinWidth;
    }

    public float getBigEyes() {
        return bigEyes;
    }

    public void setNoseHeight(float noseHeight) {
        this.noseHeight = noseHeight;
    }

    /**
     * Triangle of both eye points and point 46; when mirrored all three are flipped horizontally and the eyes swap.
     */
    public FaceBean getEyeTriangle(boolean isMirror) {
        // At least 106 points are needed because index 105 is read.
        final PointF[] facePoints = copyPoints(points);
        if (facePoints.length < 106) {
            return null;
        }
        final PointF downPointF = facePoints[46];
        final PointF leftEyePointF = facePoints[104];
        final PointF rightEyePointF = facePoints[105];
        // Mirroring flips every point horizontally and swaps which eye is left and which is right.
        // For example, a point at x = 0.3 becomes x = 0.7.
        if (isMirror) {
            return new FaceBean(new PointF(1 - rightEyePointF.x, rightEyePointF.y), new PointF(1 - leftEyePointF.x, leftEyePointF.y), new PointF(1 - downPointF.x, downPointF.y));
        } else {
            return new FaceBean(new PointF(leftEyePointF.x, leftEyePointF.y), new PointF(rightEyePointF.x, rightEyePointF.y), new PointF(downPointF.x, downPointF.y));
        }
    }

    public float getChinHeight() {
        return chinHeight;
    }

    public void setEyeDistance(float eyeDistance) {
        this.eyeDistance = eyeDistance;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public void setNoseWidth(float noseWidth) {
        this.noseWidth = noseWidth;
    }

    /**
     * Copies all sixteen shape and beauty values. Points, rectangle, index and aspectRatio are not
     * copied. A null argument leaves this face unchanged.
     */
    public void copyFrom(FaceInfo otherInfo) {
        if (otherInfo == null) {
            return;
        }
        faceWidth = otherInfo.getFaceWidth();
        chinWidth = otherInfo.getChinWidth();
        chinHeight = otherInfo.getChinHeight();
        mouthHeight = otherInfo.getMouthHeight();
        noseWidth = otherInfo.getNoseWidth();
        noseHeight = otherInfo.getNoseHeight();
        smile = otherInfo.getSmile();
        eyeSlant = otherInfo.getEyeSlant();
        eyeDistance = otherInfo.getEyeDistance();
        eyeWidth = otherInfo.getEyeWidth();
        eyeHeight = otherInfo.getEyeHeight();
        lipUpper = otherInfo.getLipUpper();
        lipLower = otherInfo.getLipLower();
        mouthWidth = otherInfo.getMouthWidth();
        bigEyes = otherInfo.getBigEyes();
        faceLift = otherInfo.getFaceLift();
    }

    public void setSmile(float smile) {
        this.smile = smile;
    }

    public void setMouthWidth(float mouthWidth) {
        this.mouthWidth = mouthWidth;
    }

    public void setLipLower(float lipLower) {
        this.lipLower = lipLower;
    }

    public void setLipUpper(float lipUpper) {
        this.lipUpper = lipUpper;
    }

    public void setFaceWidth(float faceWidth) {
        this.faceWidth = faceWidth;
    }

    public void setEyeHeight(float eyeHeight) {
        this.eyeHeight = eyeHeight;
    }

    public void setEyeSlant(float eyeSlant) {
        this.eyeSlant = eyeSlant;
    }

    public void setChinWidth(float chinWidth) {
        this.chinWidth = chinWidth;
    }

    public float getEyeSlant() {
        return eyeSlant;
    }

    public float getMouthHeight() {
        return mouthHeight;
    }

    public float getLipLower() {
        return lipLower;
    }

    public float getSmile() {
        return smile;
    }

    public float getMouthWidth() {
        return mouthWidth;
    }

    public float getFaceLift() {
        return faceLift;
    }

    /**
     * Uses exact float comparison, so even 0.001 counts as a value.
     */
    public boolean hasValues() {
        return bigEyes != 0.0f || faceLift != 0.0f || faceWidth != 0.0f || chinWidth != 0.0f || chinHeight != 0.0f
                || mouthHeight != 0.0f || noseWidth != 0.0f || noseHeight != 0.0f || smile != 0.0f || eyeWidth != 0.0f
                || eyeHeight != 0.0f || eyeSlant != 0.0f || mouthWidth != 0.0f || lipLower != 0.0f || lipUpper != 0.0f;
    }

    /**
     * Each x becomes 1 - x; y is kept. The point order is not changed. The rectangle's new left
     * comes from the old right, so left stays at or below right: left 0.2, right 0.5 becomes left
     * 0.5, right 0.8. If this is followed by getEyeTriangle(true), the triangle's x values return
     * to the unmirrored positions, with the two eyes swapped.
     */
    public void mirrorHorizontally() {
        final int count = points.length;
        for (int i = 0; i < count; i++) {
            final PointF pointF = points[i];
            points[i] = new PointF(1 - pointF.x, pointF.y);
        }
        if (faceRect != null) {
            faceRect.set(1 - faceRect.right, faceRect.top, 1 - faceRect.left, faceRect.bottom);
        }
    }

    public void setFaceLift(float faceLift) {
        this.faceLift = faceLift;
    }

    /**
     * get VisualFilterConfig.FaceAdjustment
     *
     * @return new VisualFilterConfig.FaceAdjustment
     * @see com.alvaza.models.VisualFilterConfig.FaceAdjustment
     */
    public VisualFilterConfig.FaceAdjustment getFaceAdjustment() {
        // At least 106 points are needed because index 105 is read.
        final PointF[] facePoints = copyPoints(points);
        if (facePoints.length < 106) {
            return null;
        }
        final VisualFilterConfig.FaceAdjustment adjustment = new VisualFilterConfig.FaceAdjustment();
        // Twelve points are passed in this fixed order. Reordering the list changes which landmark
        // lands in each slot that setFacePoints receives.
        final PointF[] pointFS = new PointF[]{
                facePoints[4], facePoints[16], facePoints[28], facePoints[46], facePoints[104], facePoints[105],
                facePoints[0], facePoints[32], facePoints[7], facePoints[26], facePoints[12], facePoints[21]
        };
        adjustment.setFacePoints(pointFS);
        adjustment.setBigEyes(bigEyes);
        adjustment.setFaceLift(faceLift);
        return adjustment;
    }

    /**
     * 旋转 180°
     */
    public void rotateHalfTurn() {
        // Both axes flip: each x becomes 1 - x and each y becomes 1 - y. For the rectangle, top
        // comes from the old bottom and left from the old right, so top 0.1 and bottom 0.4 become
        // top 0.6 and bottom 0.9. Calling this twice restores the original coordinates, up to
        // float rounding.
        final int count = points.length;
        for (int i = 0; i < count; i++) {
            final PointF pointF = points[i];
            points[i] = new PointF(1 - pointF.x, 1 - pointF.y);
        }
        if (faceRect != null) {
            faceRect.set(1 - faceRect.right, 1 - faceRect.bottom, 1 - faceRect.left, 1 - faceRect.top);
        }
    }
}

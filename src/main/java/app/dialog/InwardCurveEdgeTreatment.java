/*
 * Builds an edge path for Material shapes: a straight edge with a circular notch cut inward at the
 * given center, joined to the edge by two small rounded fillets. Interpolation scales the notch
 * from none at 0 to full depth at 1.
 */
package app.dialog;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 *  InwardCurveEdgeTreatment 是一个自定义的边缘处理类（EdgeTreatment），在边缘中间绘制一个向内凹陷的圆弧。
 */
public final class InwardCurveEdgeTreatment extends EdgeTreatment {
    public final float radius;
    public final float depthRatio;

    public InwardCurveEdgeTreatment(float radius, float depthRatio) {
        this.radius = radius;
        this.depthRatio = depthRatio;
    }

    @Override
    public void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
        float cornerDepth = depthRatio * interpolation;

        // 中间圆弧圆心的偏移量（控制凹陷程度）
        float edgeOffset = radius * (1 - interpolation);

        // 曲线过小或无需处理时直接连线
        if (edgeOffset / radius >= 1.0f) {
            shapePath.lineTo(length, 0);
            return;
        }

        // 计算左右圆弧与中间圆弧切点到中心的水平距离
        float adjustedDistance2 = radius + cornerDepth;
        float adjustedDistance1 = edgeOffset + cornerDepth;

        // Each fillet circle of radius cornerDepth touches the notch circle, so their centres are
        // radius + cornerDepth apart; for example radius 10, cornerDepth 4 and offset 0 give
        // sqrt(196 - 16), about 13.4, horizontally.
        float verticalDistance = (float) Math.sqrt(adjustedDistance2 * adjustedDistance2 - adjustedDistance1 * adjustedDistance1);

        float leftX = center - verticalDistance;
        float rightX = center + verticalDistance;

        // 计算圆弧角度（左右侧各一个圆弧）
        float arcAngle = (float) Math.toDegrees(Math.atan(verticalDistance / adjustedDistance1));

        // 绘制从起点到圆弧起始点的直线
        shapePath.lineTo(leftX - cornerDepth, 0);

        // 绘制左侧圆弧
        shapePath.addArc(leftX - cornerDepth, 0, leftX + cornerDepth, cornerDepth * 2, 270, arcAngle);

        // 绘制中间圆弧
        shapePath.addArc(center - radius, -radius - edgeOffset, center + radius, radius - edgeOffset, 180 - (90 - arcAngle), (90 - arcAngle) * 2 - 180);

        // 绘制右侧圆弧
        shapePath.addArc(rightX - cornerDepth, 0, rightX + cornerDepth, cornerDepth * 2, 270 - arcAngle, arcAngle);

        // 绘制结束点
        shapePath.lineTo(length, 0);
    }

}

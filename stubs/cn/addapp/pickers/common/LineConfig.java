// Stand-in for AndroidPicker's LineConfig: keeps the divider line settings a picker is given.
package cn.addapp.pickers.common;

public class LineConfig {
    private int color = 0xFF83CDE6;
    private int alpha = 255;
    private float ratio = 0.1f;

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setAlpha(int alpha) { this.alpha = alpha; }
    public int getAlpha() { return alpha; }
    public void setRatio(float ratio) { this.ratio = ratio; }
    public float getRatio() { return ratio; }
}

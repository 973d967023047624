/*
 * Reads a flat run of numbers from the JSON reader, bare or wrapped in one array, and builds a
 * GradientColor from it. The first colorCount groups of four become color stops: a position plus
 * red, green and blue given in 0..1 and scaled to 0..255. Any numbers after those are read as
 * position/opacity pairs, and each color stop's alpha is interpolated from them at that stop's
 * position. The colorCount field is state shared across calls: a value of -1 is replaced on the
 * first parse and then kept for later ones.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;

public final class GradientColorParser implements ValueParser {
    /**
     * Number of color stops; -1 means it is inferred from the value count on the next parse and
     * then stays fixed.
     */
    public int colorCount;

    @Override
    public final Object parse(JsonReader colorSource, float f) {
        boolean z;
        ArrayList arrayList = new ArrayList();
        // The flag makes sure endArray is only called when beginArray was, so a bare sequence of
        // numbers is also accepted.
        if (colorSource.peek() == JsonReader.Token.BEGIN_ARRAY) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            colorSource.beginArray();
        }
        while (colorSource.hasNext()) {
            arrayList.add(Float.valueOf((float) colorSource.nextDouble()));
        }
        if (z) {
            colorSource.endArray();
        }
        if (this.colorCount == -1) {
            // Integer division, e.g. 10 values give 2 color stops and leave 2 values that form one
            // opacity pair.
            this.colorCount = arrayList.size() / 4;
        }
        float[] fArr = new float[this.colorCount];
        int[] iArr = new int[this.colorCount];
        int i = 0;
        int i2 = 0;
        // Each color stop is four values: position, red, green, blue.
        for (int i3 = 0; i3 < this.colorCount * 4; i3++) {
            int i4 = i3 / 4;
            double floatValue = ((Float) arrayList.get(i3)).floatValue();
            int i5 = i3 % 4;
            if (i5 == 0) {
                // A position that does not rise above the previous stop is bumped by 0.01 of its
                // own value, e.g. 0.5 after 0.5 becomes 0.51.
                if (i4 > 0 && fArr[i4 - 1] >= (float) floatValue) {
                    fArr[i4] = ((float) floatValue) + 0.01f;
                } else {
                    fArr[i4] = (float) floatValue;
                }
            } else if (i5 == 1) {
                // Red and green are held in i and i2 until the blue value completes the stop,
                // which is given full alpha.
                i = (int) (floatValue * 255.0d);
            } else if (i5 == 2) {
                i2 = (int) (floatValue * 255.0d);
            } else if (i5 == 3) {
                iArr[i4] = Color.argb(255, i, i2, (int) (floatValue * 255.0d));
            }
        }
        GradientColor gradientColor = new GradientColor(fArr, iArr);
        if (arrayList.size() > this.colorCount * 4) {
            // Remaining values are opacity stops: position, opacity.
            int opacityCount = (arrayList.size() - this.colorCount * 4) / 2;
            double[] dArr = new double[opacityCount];
            double[] dArr2 = new double[opacityCount];
            int i8 = 0;
            for (int i9 = this.colorCount * 4; i9 < arrayList.size(); i9++) {
                // Parity uses the absolute index; colorCount * 4 is always even, so even indexes
                // are positions and odd indexes are opacities. i8 advances only after an opacity
                // is stored.
                if (i9 % 2 == 0) {
                    dArr[i8] = ((Float) arrayList.get(i9)).floatValue();
                } else {
                    dArr2[i8] = ((Float) arrayList.get(i9)).floatValue();
                    i8++;
                }
            }
            for (int i10 = 0; i10 < gradientColor.colors.length; i10++) {
                int i11 = gradientColor.colors[i10];
                double d = gradientColor.positions[i10];
                int i12 = 1;
                while (true) {
                    // Past the last opacity stop, or when there is only one, the last opacity is
                    // used.
                    if (i12 >= opacityCount) {
                        i = (int) (dArr2[opacityCount - 1] * 255.0d);
                        break;
                    }
                    int i13 = i12 - 1;
                    double d2 = dArr[i13];
                    double d3 = dArr[i12];
                    // The first opacity stop at or beyond the color position is interpolated with
                    // the one before it, with the fraction clamped to 0..1. E.g. stops (0, 1.0)
                    // and (1, 0.0) with a color at 0.25 give 0.75, so alpha 191. A color before
                    // the first stop clamps to 0 and takes the first opacity.
                    if (d3 >= d) {
                        PointF point = MathUtils.POINT;
                        double max = Math.max(0.0d, Math.min(1.0d, (d - d2) / (d3 - d2)));
                        double d4 = dArr2[i13];
                        i = (int) ((((dArr2[i12] - d4) * max) + d4) * 255.0d);
                        break;
                    }
                    i12++;
                }
                // Keeps the stop's RGB and replaces only the alpha, which is held in the reused
                // variable i.
                gradientColor.colors[i10] = Color.argb(i, Color.red(i11), Color.green(i11), Color.blue(i11));
            }
        }
        return gradientColor;
    }
}

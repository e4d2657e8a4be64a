/*
 * Formats a byte count as short text with a unit suffix. The value moves to the next 1024-based
 * unit each time it exceeds 1000, and the number of decimal places depends on its size. An
 * optional SizeResult receives the raw size, the number text and the unit separately.
 */
package com.lansavik.general.util;

public class ByteFormatter {
    public static enum SizeUnit {
        B("B"), KB("KB"), MB("MB"), GB("GB"), TB("TB"), PB("PB");

        private final String name;

        private SizeUnit(String s) {
            name = s;
        }

        public String toString() {
            return name;
        }
    }

    public static final class SizeResult {
        long size;
        String text;
        SizeUnit unit;
    }

    /**
     * Example: 1000000 divides once to 976.56, which is not above 1000, so the result is "977KB";
     * 1536 gives "1.5KB" when condensed and "1.50KB" otherwise.
     */
    public static String formatSize(long size, boolean condensedOutput, SizeResult output) {
        String result;
        SizeUnit unit = SizeUnit.B;
        if (size != 0) {
            float value = size;
            if (value > 1000) {
                unit = SizeUnit.KB;
                value /= 1024f;
            }

            if (value > 1000) {
                unit = SizeUnit.MB;
                value /= 1024f;
            }

            if (value > 1000) {
                unit = SizeUnit.GB;
                value /= 1024f;
            }

            if (value > 1000) {
                unit = SizeUnit.TB;
                value /= 1024f;
            }

            if (value > 1000) {
                unit = SizeUnit.PB;
                value /= 1024f;
            }

            // Values below 1 come from sizes just over 1000 or from negative sizes: 1001 gives
            // "0.98KB" and -5 gives "-5.00B".
            if (value < 1) {
                // String.format uses the default locale, so the decimal separator can be a comma.
                result = String.format("%.2f", value);
            } else if (value < 10) {
                if (condensedOutput) {
                    result = String.format("%.1f", value);
                } else {
                    result = String.format("%.2f", value);
                }
            } else if (value < 100) {
                if (condensedOutput) {
                    result = String.format("%.0f", value);
                } else {
                    result = String.format("%.2f", value);
                }
            } else {
                result = String.format("%.0f", value);
            }
        } else {
            // Zero skips the scaling and yields "0B".
            result = "0";
        }

        if (output != null) {
            output.size = size;
            output.text = result;
            output.unit = unit;
        }

        return result + unit.toString();
    }

}

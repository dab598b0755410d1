/*
 * Maps a host status code to an image path relative to the root. A gabung flag picks an alternate
 * image, but only for ORDER and BILL.
 */
package com.galdenix.hospitality.bl.data;

public class HostImageConstant {

    public HostImageConstant() {
        //do nothing
    }

    /**
     * Get Image Background depend on status
     * 
     * @param hostStatus
     *            Host Status
     * @return String Image File Location (relative to root)
     */
    public static String getBackgroundImage(String hostStatus, boolean gabung) {

        if ("KSNG".equals(hostStatus)) {
            return "meja/hijau.png";
        } else if ("DINE".equals(hostStatus)) {
            return "meja/kuning.png";
        } else if ("ORDER".equals(hostStatus)) {
            // With gabung true, ORDER gives meja/gabung-biru.png; with false it gives
            // meja/biru.png.
            if (gabung) {
                return "meja/gabung-biru.png";
            }
            return "meja/biru.png";
        } else if ("BILL".equals(hostStatus)) {
            if (gabung) {
                return "meja/gabung-merah.png";
            }
            return "meja/merah.png";
        } else if ("PAID".equals(hostStatus)) {
            return "meja/birumuda.png";
        } else if ("RESERVED".equals(hostStatus)) {
            return "meja/putih.png";
        }

        // A null or unknown status gets the same image as KSNG.
        return "meja/hijau.png";
    }

    /**
     * Same as the two-argument form with gabung false.
     */
    public static String getBackgroundImage(String hostStatus) {
        return getBackgroundImage(hostStatus, false);
    }
}

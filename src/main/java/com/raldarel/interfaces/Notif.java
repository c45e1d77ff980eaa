/*
 * One callback passing a Bundle and a jenis String for a tab host refresh.
 */
package com.raldarel.interfaces;

import android.os.Bundle;

public interface Notif {
    void refreshTabhost(Bundle bundle,String jenis);

}

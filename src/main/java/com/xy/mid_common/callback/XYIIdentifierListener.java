/*
 * Adapts the miitmdid library's IIdentifierListener to an OaidUtil230.AppIdsUpdater. When the
 * library reports an IdSupplier, the OAID is read, logged and passed to the updater's OnIdsAvalid.
 */
package com.xy.mid_common.callback;

import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.xy.mid_common.utils.OaidUtil230;

public class XYIIdentifierListener implements IIdentifierListener {
    public OaidUtil230.AppIdsUpdater updater;

    public XYIIdentifierListener(OaidUtil230.AppIdsUpdater updater){
        this.updater = updater;
    }

    public void OnSupport(boolean b, IdSupplier idSupplier) {
        Log.e("xysdk","oaidutil onSupport :");
        // A null supplier returns early and the updater is not called.
        if(idSupplier == null){
            return;
        }
        String oaid = idSupplier.getOAID();
        Log.e("xysdk","oaidutil230 :"+oaid);
        if(this.updater!=null){
            updater.OnIdsAvalid(oaid);
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        Log.e("xysdk","oaidutil onSupport :");
        if(idSupplier == null){
            return;
        }
        String oaid = idSupplier.getOAID();
        Log.e("xysdk","oaidutil230 :"+oaid);
        // A null updater is allowed; the OAID is then only logged.
        if(this.updater!=null){
            updater.OnIdsAvalid(oaid);
        }
    }
}

/*
 * Defines a Binder interface with one call, requestReferrer, which takes a Bundle and returns a
 * Bundle. On the service side, Stub's MapConfirmCanadian handles transaction code 1 in three
 * steps: it reads the request Bundle from the incoming parcel, calls requestReferrer, then writes
 * a no-exception marker and the result into the reply. On the client side, asInterface hands back
 * either a local implementation or a Proxy. Proxy writes the Bundle into a parcel, passes that
 * parcel to the inherited YogaCallerShipment method, and reads the result Bundle from the returned
 * parcel.
 */
package com.google.android.finsky.externalreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.a.MapConfirmCanadian;
import com.google.android.a.YogaCallerShipment;

public interface IGetInstallReferrerService extends IInterface {
    Bundle requestReferrer(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends MapConfirmCanadian implements IGetInstallReferrerService {
        /**
         * A null binder gives null. If queryLocalInterface with this descriptor yields an
         * IGetInstallReferrerService, that object is used directly and no Proxy is built.
         */
        public static IGetInstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (queryLocalInterface instanceof IGetInstallReferrerService) {
                return (IGetInstallReferrerService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        // Dispatches incoming transactions; code 1 is requestReferrer.
        @Override // com.google.android.a.MapConfirmCanadian
        public final boolean MapConfirmCanadian(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
            if (i != 1) {
                return false;
            }
            Bundle requestReferrer = requestReferrer(YogaCallerShipment.PickBurmeseAppending(parcel, Bundle.CREATOR));
            parcel2.writeNoException();
            YogaCallerShipment.YogaCallerShipment(parcel2, requestReferrer);
            return true;
        }

        public static class Proxy extends com.google.android.a.PickBurmeseAppending implements IGetInstallReferrerService {
            public Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override // com.google.android.finsky.externalreferrer.IGetInstallReferrerService
            public final Bundle requestReferrer(Bundle bundle) throws RemoteException {
                Parcel data = MapConfirmCanadian();
                YogaCallerShipment.MapConfirmCanadian(data, bundle);
                Parcel reply = YogaCallerShipment(data);
                Bundle bundle2 = YogaCallerShipment.PickBurmeseAppending(reply, Bundle.CREATOR);
                // Recycled only after the result Bundle has been read, because reading needs the
                // parcel's contents.
                reply.recycle();
                return bundle2;
            }
        }
    }
}

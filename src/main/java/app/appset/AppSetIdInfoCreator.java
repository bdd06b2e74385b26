/*
 * Rebuilds a zza from a parcel: it reads tagged fields up to the end offset from the object
 * header, then passes id and scope to the zza constructor.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** {@link zza} 的 Parcelable 创建器 */
public final class AppSetIdInfoCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String id = null;
    String scope = null;
    // Field order does not matter, and an absent field leaves its value null.
    while (parcel.dataPosition() < end) {
      final int next = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(next)) {
        case 1:
          id = SafeParcelReader.createString(parcel, next);
          break;
        case 2:
          scope = SafeParcelReader.createString(parcel, next);
          break;
        default:
          // Unknown field ids are skipped, not rejected.
          SafeParcelReader.skipUnknownField(parcel, next);
          break;
      }
    }
    // Throws if reading stopped anywhere but end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zza(id, scope);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zza[size];
  }
}

/*
 * Rebuilds a zzc from a parcel by reading tagged fields up to the header's end offset, then
 * passing the id string and the int source to the zzc constructor.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** {@link zzc} 的 Parcelable 创建器 */
public final class AppSetIdSourceCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    final int end = SafeParcelReader.validateObjectHeader(parcel);
    String id = null;
    // Stays 0 when field 2 is absent, just as id stays null without field 1.
    int source = 0;
    while (parcel.dataPosition() < end) {
      final int next = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(next)) {
        case 1:
          id = SafeParcelReader.createString(parcel, next);
          break;
        case 2:
          source = SafeParcelReader.readInt(parcel, next);
          break;
        default:
          // Fields with other ids are skipped, so the loop keeps going.
          SafeParcelReader.skipUnknownField(parcel, next);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zzc(id, source);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzc[size];
  }
}

/*
 * The array is indexed by IPCType ordinal, and ACTIVITY, SERVICE and PROVIDER get 1, 2 and 3, so
 * switches over it keep working if the enum's constants are reordered.
 */
package app.core.v100800;

import com.heytap.msp.ipc.annotation.IPCType;

// Maps IPCType ordinals to switch case numbers
public abstract class IpcTypeMap {
   public static final int[] $SwitchMap$com$heytap$msp$ipc$annotation$IPCType = new int[IPCType.values().length];

   static {
      // Each assignment has its own try, so a constant missing from the runtime enum leaves its
      // slot at 0 instead of failing class initialization.
      try {
         $SwitchMap$com$heytap$msp$ipc$annotation$IPCType[IPCType.ACTIVITY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$heytap$msp$ipc$annotation$IPCType[IPCType.SERVICE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$heytap$msp$ipc$annotation$IPCType[IPCType.PROVIDER.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}

package app.core.v100800;

import android.os.IInterface;

public interface IWxMiniProgramCallback extends IInterface {
}

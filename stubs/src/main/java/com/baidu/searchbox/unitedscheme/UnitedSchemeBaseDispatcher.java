// Stand-in for com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher of Baidu's searchbox host
// framework (no registry serves it): called members only; the files that use it only name the type.
package com.baidu.searchbox.unitedscheme;

public class UnitedSchemeBaseDispatcher {
}

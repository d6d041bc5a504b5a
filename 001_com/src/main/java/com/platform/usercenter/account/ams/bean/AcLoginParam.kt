package com.platform.usercenter.account.ams.bean

import androidx.annotation.Keep

/**
 * Extra sign-in parameters of a loginWithParam call, passed on to the account app with the request.
 */
@Keep
class AcLoginParam

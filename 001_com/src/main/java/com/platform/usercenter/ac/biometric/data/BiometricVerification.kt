package com.platform.usercenter.ac.biometric.data

//身份校验结果
sealed class BiometricVerification

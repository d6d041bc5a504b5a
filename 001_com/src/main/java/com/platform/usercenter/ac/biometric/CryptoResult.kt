package com.platform.usercenter.ac.biometric

/**
 * 加解密操作的返回结果
 * 分别对应 Cipher 初始化成功、生物特征库变化导致改变和其他错误
 */
sealed class CryptoResult

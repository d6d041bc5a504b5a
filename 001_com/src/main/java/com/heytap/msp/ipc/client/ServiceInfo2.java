package com.heytap.msp.ipc.client;

/**
 * One service the IPC client can bind; a ServerFilter picks one from the candidates.
 */
public class ServiceInfo2 {
}

/*
 * Stand-in for the maker's keep-alive (daemon) library's configuration (the library is not
 * available here; keep-alive is a device service that is not rebuilt). A plain value object.
 */
package com.cs.bd.daemon;

/**
 * The two processes the keep-alive library watches: the main one and the daemon one.
 */
public class DaemonConfig {

    final ProcessConfig mainProcess;

    final ProcessConfig daemonProcess;

    public DaemonConfig(ProcessConfig mainProcess, ProcessConfig daemonProcess) {
        this.mainProcess = mainProcess;
        this.daemonProcess = daemonProcess;
    }

    @Override
    public String toString() {
        return "main: " + mainProcess + ", daemon: " + daemonProcess;
    }

    /**
     * A process name with the service and receiver that wake it up.
     */
    public static class ProcessConfig {

        final String processName;

        final String serviceName;

        final String receiverName;

        public ProcessConfig(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }

        @Override
        public String toString() {
            return processName + " (service " + serviceName + ", receiver " + receiverName + ")";
        }
    }
}

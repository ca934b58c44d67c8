// Stands in for libaums' UsbMassStorageDevice (me.jahnen.libaums:core, not served); it reads no blocks.
package me.jahnen.libaums.core;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jahnen.libaums.core.partition.Partition;

public class UsbMassStorageDevice {
    private final UsbManager usbManager;
    private final UsbDevice usbDevice;
    private final UsbInterface usbInterface;
    private UsbDeviceConnection connection;

    private UsbMassStorageDevice(UsbManager usbManager, UsbDevice usbDevice, UsbInterface usbInterface) {
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
        this.usbInterface = usbInterface;
    }

    /** The attached devices that have a mass-storage interface (USB class 8). */
    public static UsbMassStorageDevice[] getMassStorageDevices(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbMassStorageDevice> found = new ArrayList<>();
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface itf = device.getInterface(i);
                // Matches on interface class alone; libaums also requires the SCSI subclass, the
                // bulk-only protocol and two bulk endpoints, so more devices pass here.
                if (itf.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    found.add(new UsbMassStorageDevice(manager, device, itf));
                    break;
                }
            }
        }
        return found.toArray(new UsbMassStorageDevice[0]);
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    /** Opens the device and claims its mass-storage interface. */
    public void init() throws IOException {
        // Only opens the device and claims the interface; libaums' init also sets up block access
        // and reads the partition table.
        connection = usbManager.openDevice(usbDevice);
        if (connection == null) throw new IOException("could not open " + usbDevice.getDeviceName());
        if (!connection.claimInterface(usbInterface, true)) {
            close();
            throw new IOException("could not claim interface of " + usbDevice.getDeviceName());
        }
    }

    /** Empty: the stand-in has no block-level access, so it finds no partition table. */
    public List<Partition> getPartitions() {
        return Collections.emptyList();
    }

    public void close() {
        if (connection == null) return;
        connection.releaseInterface(usbInterface);
        connection.close();
        connection = null;
    }
}

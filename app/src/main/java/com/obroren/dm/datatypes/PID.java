package com.obroren.dm.datatypes;

import java.util.Arrays;

/** A fabric port identifier (domain, area, port), held as its bytes and written in hex. */
public class PID {
    private byte[] pid;

    public PID(byte[] pid) {
        this.pid = pid;
    }

    public byte[] getPid() {
        return pid;
    }

    public String toString() {
        return StringUtil.byteArrayToString(pid, ' ', 16).replace(" ", "");
    }

    public boolean equals(Object o) {
        return o instanceof PID && Arrays.equals(pid, ((PID) o).pid);
    }

    public int hashCode() {
        return Arrays.hashCode(pid);
    }

}

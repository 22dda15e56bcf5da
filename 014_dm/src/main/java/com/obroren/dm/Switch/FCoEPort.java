package com.obroren.dm.Switch;

public class FCoEPort extends Port {
}

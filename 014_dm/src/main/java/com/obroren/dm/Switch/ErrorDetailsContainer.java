package com.obroren.dm.Switch;

public class ErrorDetailsContainer {
}

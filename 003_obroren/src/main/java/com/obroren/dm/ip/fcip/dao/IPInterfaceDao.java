package com.obroren.dm.ip.fcip.dao;

public interface IPInterfaceDao {
}

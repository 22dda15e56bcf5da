package com.obroren.dm.ip.fcip.dao;

public class IPInterfaceDaoImpl implements IPInterfaceDao {
}

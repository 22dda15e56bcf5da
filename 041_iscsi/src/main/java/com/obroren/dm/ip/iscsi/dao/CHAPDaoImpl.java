package com.obroren.dm.ip.iscsi.dao;

public class CHAPDaoImpl {
}

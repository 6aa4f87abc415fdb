#!/bin/bash
# Stand-in for the shop's SQL Server: H2 TCP server on 127.0.0.1:PORT with in-memory database DBNAME
# (login sa, empty password) made from schema.sql. Runs in the foreground until stopped.
# Usage: stubs/erp/start.sh PORT DBNAME    -> app URL jdbc:jtds:sqlserver://127.0.0.1:PORT;databaseName=DBNAME
set -e
[ $# -eq 2 ] || { echo "usage: $0 PORT DBNAME" >&2; exit 2; }
d=$(cd "$(dirname "$0")" && pwd)
h2=$HOME/.m2/repository/com/h2database/h2/2.3.232/h2-2.3.232.jar
[ -f "$h2" ] || mvn -q dependency:get -Dartifact=com.h2database:h2:2.3.232
exec java -cp "$h2" "$d/../src/net/sourceforge/jtds/jdbc/Driver.java" "$1" "$2" "$d/schema.sql"

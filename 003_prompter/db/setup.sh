#!/usr/bin/env bash
# Creates the role, the database and the tables the service expects on PostgreSQL
# (localhost:5432, role prompter with the password DbManager holds, database prompter-service).
# Safe to run again. PGHOST, PGPORT and PGUSER choose the server and the superuser to run as.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
export PGOPTIONS="-c client_min_messages=warning" PGHOST=${PGHOST:-127.0.0.1} PGPORT=${PGPORT:-5432}
admin=${PGUSER:-postgres}
password=$(sed -n 's/.*DB_PASS="\(.*\)";/\1/p' "$here/../src/main/java/ch/usi/inf/prompter/utils/DbManager.java")

psql -v ON_ERROR_STOP=1 -q -U "$admin" -d postgres -v password="$password" <<'SQL'
SELECT 'CREATE ROLE prompter LOGIN' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'prompter')\gexec
ALTER ROLE prompter PASSWORD :'password';
SELECT 'CREATE DATABASE "prompter-service" OWNER prompter'
	WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'prompter-service')\gexec
SQL
PGPASSWORD="$password" psql -v ON_ERROR_STOP=1 -q -U prompter -d prompter-service -f "$here/postgres-schema.sql"

insert into Greeting values (2, 'again');

create table Greeting (id int primary key, text varchar(50));
insert into Greeting values (1, 'hello');
